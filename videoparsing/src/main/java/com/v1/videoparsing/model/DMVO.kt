/*
 * Top-level wrapper whose only field carries the nested metadata object.
 */
package com.v1.videoparsing.model

data class DMVO(
    val metadata: MetaData
)
