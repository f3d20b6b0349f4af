package com.galrelor.model;

/**
 * Holder for what ManifestParser reads from the manifest; nothing is kept in it yet.
 */
public class Manifest {
}
