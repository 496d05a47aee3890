/*
 * Fixes the method to POST; everything else, the form body included, comes from
 * BodyRequestBuilder.
 */
package com.quararen.renovace2.request;

import com.quararen.renovace2.config.Config;

/**
 * A POST request with a form-encoded body.
 */
public class PostRequestBuilder extends BodyRequestBuilder {

    public PostRequestBuilder(Config config) {
        super(config, "POST");
    }
}
