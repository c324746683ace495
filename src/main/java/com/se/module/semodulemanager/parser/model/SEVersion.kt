package com.se.module.semodulemanager.parser.model

/**
 * Version of a module: major.minor.patch, with an optional pre-release label and build metadata.
 */
class SEVersion(val major: Int, val minor: Int, val patch: Int, val preRelease: String, val buildMetadata: String)
