/*
 * Abstract base that requires subclasses to supply mutable latitude and longitude.
 */
package com.sylalor.lautnusantara.entity

abstract class BaseLocation {

    abstract var latitude: Double
    abstract var longitude: Double

}
