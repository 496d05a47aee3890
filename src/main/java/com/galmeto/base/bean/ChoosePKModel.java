package com.galmeto.base.bean;

/**
 * How the anchor picks a PK opponent: type "list" means choosing from the list, any other value
 * means random matching.
 */
public class ChoosePKModel {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
