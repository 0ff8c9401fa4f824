/*
 * Declares an empty public class with no fields or methods.
 */
package com.valnovia.remotebrowser;

public class RemoteBrowserWrapper {

}
