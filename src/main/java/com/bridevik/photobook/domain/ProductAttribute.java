/*
 * Holds one name and value pair for a product, with a translator that stores both in a MyMap.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

/**
 * Name/value attribute of a product.
 */
public class ProductAttribute {

    private String name = null;
    private Object value = null;

    public ProductAttribute() {
    }

    public ProductAttribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Names match ignoring case and values through their own equals, so Size and size with equal
     * values count as the same attribute; this attribute's name and value must be non-null.
     */
    public boolean equals(ProductAttribute otherAttr) {
        return name.equalsIgnoreCase(otherAttr.name) && value.equals(otherAttr.value);
    }

    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
        public String getSignature() {
            return "ProductAttribute";
        }

        public boolean canEncode(Object o) {
            return (o instanceof ProductAttribute);
        }

        public Map encode(Object o) {
            MyMap map = new MyMap();
            ProductAttribute attr = (ProductAttribute) o;
            map.put("name", attr.getName());
            // The value is put into the map as is, with no conversion.
            map.put("value", attr.getValue());
            return map;
        }

        public Object decode(MyMap map) {
            ProductAttribute attr = new ProductAttribute();
            // A missing name loads as "undefined"; the value is restored as whatever object the
            // map holds.
            attr.setName(map.getString("name", "undefined"));
            attr.setValue(map.get("value"));
            return attr;
        }
    };
}
