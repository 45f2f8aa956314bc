/*
 * Marker interface that views implement so presenters can be typed against them.
 */
package com.bririlor.v2.ui

interface BaseView
