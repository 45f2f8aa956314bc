/*
 * Wraps the Quality object that holds the per-resolution video lists.
 */
package com.v1.videoparsing.model

data class MetaData(
    val qualities: Quality
)
