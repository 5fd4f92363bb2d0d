/*
 * Checked exception that carries only a caller-supplied detail message and adds no state or
 * behaviour of its own.
 */
package com.belratix.phonehm.exception;

public class PathCouldNotBeAccessedException extends Exception
{

    private static final long serialVersionUID = 2L;
    
    public PathCouldNotBeAccessedException(String detailMessage) {
        super(detailMessage);
    }

}
