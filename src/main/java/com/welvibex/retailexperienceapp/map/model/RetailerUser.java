package com.welvibex.retailexperienceapp.map.model;

import java.io.Serializable;

/**
 * The user who wrote a retailer rating; no field of it is read, so it only has to deserialize.
 */
public class RetailerUser implements Serializable {
}
