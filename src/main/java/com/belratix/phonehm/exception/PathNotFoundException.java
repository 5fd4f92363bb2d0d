/*
 * Checked exception that only passes a detail message to Exception and holds no extra state.
 */
package com.belratix.phonehm.exception;

public class PathNotFoundException extends Exception
{

    private static final long serialVersionUID = 2L;
    
    public PathNotFoundException(String detailMessage) {
        super(detailMessage);
    }

}
