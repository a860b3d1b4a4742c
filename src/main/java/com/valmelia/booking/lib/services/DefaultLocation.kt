/*
 * Field-level Guice binding qualifier, kept at runtime so injection sees it.
 */
package com.valmelia.booking.lib.services

import com.google.inject.BindingAnnotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@BindingAnnotation
annotation class DefaultLocation
