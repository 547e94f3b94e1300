/*
 * Holds a product id and name from the Product superclass plus a set of attributes keyed by
 * attribute name, so setting an attribute whose name already exists replaces the earlier one. The
 * content policy reference is read from the attribute named "contentPolicy". TRANSLATOR turns a
 * product into a map of pid, name and attribute list, and rebuilds it through the constructor and
 * setAttributes.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.content.ContentPolicyAssociation;
import com.bridevik.utils.Product;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * <code>BookProduct</code> is a product with a set of named attributes,
 * one of which may reference a content policy.
 * 
 */
public class BookProduct extends Product implements ContentPolicyAssociation {

	/**
	 * One entry per attribute name; the key is always the attribute's own getName().
	 */
	private HashMap<String, ProductAttribute> attributes = new HashMap<String, ProductAttribute>();
	
	public BookProduct(int product_id, String name) {
		super(product_id, name);
	}
	
	public void setAttribute(ProductAttribute attr) {
		attributes.put(attr.getName(), attr);
	}
	
	public ProductAttribute getAttribute(String name) {
		return attributes.get(name);
	}
	
	/**
	 * Builds a new Vector on each call, in HashMap iteration order rather than insertion order;
	 * adding to or removing from it leaves this product unchanged.
	 */
	public Vector<ProductAttribute> getAttributes() {
		Vector<ProductAttribute> result = new Vector<ProductAttribute>();
		for (ProductAttribute attr : attributes.values()) {
			result.add(attr);
		}
		return result;
	}
	
	/**
	 * Merges instead of replacing: attributes whose names are absent from the given list stay, and
	 * a null list changes nothing.
	 */
	public void setAttributes(Vector<ProductAttribute> attributes) {
		if (attributes != null) {
			for (ProductAttribute attr : attributes) {
				this.attributes.put(attr.getName(), attr);
			}
		} 
	}
	
	public boolean contains(ProductAttribute attr) {
		return attributes.containsKey(attr.getName());
	}
	
	public boolean contains(String attrName) {
		return attributes.containsKey(attrName);
	}
	
	/**
	 * Gives null when no "contentPolicy" attribute is present; otherwise the attribute value must
	 * be a String, since it is cast.
	 */
	public String getContentPolicyRef() {
		return contains("contentPolicy") ? 
				(String) getAttribute("contentPolicy").getValue() : null;
	}
	
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "BookProduct";
		}

		public boolean canEncode(Object o) {
			return o instanceof BookProduct;
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			BookProduct product = (BookProduct) o;
			
			// Reads the inherited product_id and name fields directly rather than through
			// accessors.
			map.put("pid", product.product_id);
			map.put("name", product.name);
			map.put("attributes", product.getAttributes());
			return map;
		}

		public Object decode(MyMap map) {
			BookProduct product = new BookProduct(
				map.getNumber("pid").intValue(),
				(String) map.getString("name"));
			product.setAttributes((Vector) map.getVector("attributes"));
			return product;
		}
	};
}
