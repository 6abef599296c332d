package com.syvero.toon.core.volley;

/**
 * A request whose parameters or headers could not be made.
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError(Throwable cause) {
        super(null, cause);
    }
}
