/*
 * Three status values a resource can hold: success, error or loading.
 */
package com.sylalor.lautnusantara.constant;

public enum ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
