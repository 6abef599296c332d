package com.syvero.toon.business.frame.model;

import com.syvero.toon.business.frame.contract.WorkBenchContract;

/**
 * The workbench's model. The workbench reads the user's cards from the local card store
 * (BasicProvider) itself, so the model has nothing to fetch.
 */
public class WorkBenchModel implements WorkBenchContract.Model {
}
