/*
 * Integer result codes for success, failure and cancellation.
 */
package com.dordefen.shared.util;

public interface ResultConstants 
{	
	int kRESULT_SUCCESS = 0;
	int kRESULT_FAILURE = 1;
	int kRESULT_CANCELLED = 2;
}
