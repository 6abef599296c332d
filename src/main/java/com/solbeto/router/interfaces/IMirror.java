package com.solbeto.router.interfaces;

import com.solbeto.router.ParamsWrapper;

/**
 * The route table of one host: calls the provider method mapped to a path.
 */
public interface IMirror {
    void invoke(String path, ParamsWrapper params) throws Exception;
}
