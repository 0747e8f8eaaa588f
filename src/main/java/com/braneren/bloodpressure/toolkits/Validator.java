/*
 * Checks email text against Android's EMAIL_ADDRESS pattern and requires passwords of at least six
 * characters; both checks reject empty input first.
 */
package com.braneren.bloodpressure.toolkits;

import android.util.Patterns;

public class Validator{

    public static boolean isValidEmail(String value){

	    return Toolkit.isNotEmpty(value) && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    public static boolean isValidPassword(String value){

        return Toolkit.isNotEmpty(value) && value.length() >= 6;
    }

}
