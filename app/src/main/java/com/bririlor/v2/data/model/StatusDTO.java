package com.bririlor.v2.data.model;

/**
 * Base of the DTOs that carry a result payload.
 */
public class StatusDTO {
}
