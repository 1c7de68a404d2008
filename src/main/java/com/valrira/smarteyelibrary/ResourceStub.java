/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.valrira.smarteyelibrary;

public final class ResourceStub {}
