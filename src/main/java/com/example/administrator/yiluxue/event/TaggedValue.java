/*
 * Mutable holder pairing any object value with a string tag.
 */
package com.example.administrator.yiluxue.event;

public class TaggedValue {
    public Object value;
    public String tag;

    public TaggedValue(Object value, String tag) {
        this.value  =   value;
        this.tag    =   tag;
    }
}
