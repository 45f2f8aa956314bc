/*
 * Mutable holder for six ticket and captcha strings, each with a plain getter and setter and no
 * validation.
 */
package com.bririlor.v2.data.model;

public class TicketResultDTO {

    /**
     * Every field starts null and is returned exactly as stored, so callers must handle a missing
     * value.
     */
    private String ticket;
    private String captcha_url;
    /**
     * captcha_w, captcha_h, wait_time and valid_until are kept as text, so callers needing other
     * types must parse them.
     */
    private String captcha_w;
    private String captcha_h;
    private String wait_time;
    private String valid_until;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getCaptcha_url() {
        return captcha_url;
    }

    public void setCaptcha_url(String captcha_url) {
        this.captcha_url = captcha_url;
    }

    public String getCaptcha_w() {
        return captcha_w;
    }

    public void setCaptcha_w(String captcha_w) {
        this.captcha_w = captcha_w;
    }

    public String getCaptcha_h() {
        return captcha_h;
    }

    public void setCaptcha_h(String captcha_h) {
        this.captcha_h = captcha_h;
    }

    public String getWait_time() {
        return wait_time;
    }

    public void setWait_time(String wait_time) {
        this.wait_time = wait_time;
    }

    public String getValid_until() {
        return valid_until;
    }

    public void setValid_until(String valid_until) {
        this.valid_until = valid_until;
    }

}
