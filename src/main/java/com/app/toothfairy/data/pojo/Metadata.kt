/*
 * Declares an empty class with no properties or behaviour of its own.
 */
package com.app.toothfairy.data.pojo

class Metadata
