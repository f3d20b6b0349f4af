/*
 * Empty abstract type; it declares no members and cannot be instantiated directly.
 */
package com.galrelor.model;

public abstract class ShareInfo {
}
