/*
 * Empty abstract layer over BaseActivity that card screens such as SecureAddCardActivity extend.
 */
package com.valmelia.booking.ui.cached

abstract class CachedViewActivity : BaseActivity()
