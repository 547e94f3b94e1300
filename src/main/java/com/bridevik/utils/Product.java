/*
 * Holds a product's name and numeric id, and supplies a translator that lets the settings layer
 * store a Product as a map with product_id and name entries and rebuild it from that map.
 */
package com.bridevik.utils;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

public class Product {
	public String name;
	public int product_id;
	public Product(int id, String n) {
		name = n;
		product_id = id;
	}
	public String toString() {
		return name+" ("+product_id+")";
	}
	public int getProduct_id() {
		return this.product_id;
	}
	public static final MySettingsTranslator kTranslator = new MySettingsTranslator() {
		public String getSignature() {
			return "Product";
		}
		public boolean canEncode( Object thing) {
			return thing instanceof Product;
		}

		public Map encode( Object thing) {
			Product product = (Product) thing;
			MyMap map = new MyMap();
			// decode reads these same two keys back, so renaming either one breaks restoring saved
			// products.
			map.put("product_id",new Integer(product.product_id));
			map.put("name",product.name);
			return map;
		}
		public Object decode( MyMap map) {
			return new Product( map.getNumber("product_id").intValue(),map.getString("name"));
		}
	};
};
