/*
 * Declares an empty class that has no fields, methods or state.
 */
package com.cyverel.tiopro.music.json.multiroom;

public class Roles {

}
