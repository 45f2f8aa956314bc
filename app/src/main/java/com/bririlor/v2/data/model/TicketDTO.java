/*
 * Adds one TicketResultDTO result to StatusDTO; it stays null until setResult is called.
 */
package com.bririlor.v2.data.model;

public class TicketDTO extends StatusDTO {

    private TicketResultDTO result;

    public TicketResultDTO getResult() {
        return result;
    }

    public void setResult(TicketResultDTO result) {
        this.result = result;
    }

}
