/*
 * Fixes the method to PUT and keeps BodyRequestBuilder's form body; url is overridden to return
 * this type.
 */
package com.quararen.renovace2.request;

import com.quararen.renovace2.config.Config;

/**
 * A PUT request with a form-encoded body.
 */
public class PutRequestBuidler extends BodyRequestBuilder {

    public PutRequestBuidler(Config config) {
        super(config, "PUT");
    }

    @Override
    public PutRequestBuidler url(String url) {
        super.url(url);
        return this;
    }
}
