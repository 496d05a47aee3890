/*
 * Serializable holder for a single String, ercode_image, which is null until set; the accessors
 * read and write it directly.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class QrCodeModel implements Serializable {
    private String ercode_image;

    public String getErcode_image() {
        return this.ercode_image;
    }

    public void setErcode_image(String ercode_image) {
        this.ercode_image = ercode_image;
    }
}
