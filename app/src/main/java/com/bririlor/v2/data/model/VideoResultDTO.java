package com.bririlor.v2.data.model;

/**
 * Payload of a VideoDTO.
 */
public class VideoResultDTO {
}
