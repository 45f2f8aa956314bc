/*
 * Extends StatusDTO with a single VideoResultDTO result, which is null until setResult runs.
 */
package com.bririlor.v2.data.model;

public class VideoDTO extends StatusDTO {

    private VideoResultDTO result;

    public VideoResultDTO getResult() {
        return result;
    }

    public void setResult(VideoResultDTO result) {
        this.result = result;
    }

}
