/*
 * Jackson fills mBody from the answer's data field and leaves it null when the field is absent;
 * body returns it unchanged.
 */
package com.pelmevia.android.template.adapter.model.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelmevia.android.frame.datalayer.job.JobEntity;

/**
 * The server's answer; its payload is under "data".
 */
public class BaseEntity<T> implements JobEntity {

    @JsonProperty("data") T mBody;

    public T body() {
        return mBody;
    }
}
