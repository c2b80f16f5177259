/*
 * Empty holder with only a no-argument constructor, carried by ResponseData.
 */
package com.renrovex.mindlandmath.model;

public class InitData {


    public InitData() {

    }


}
