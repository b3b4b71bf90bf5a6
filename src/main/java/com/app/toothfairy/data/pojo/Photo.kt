package com.app.toothfairy.data.pojo

/**
 * An entry of a Places result's photos; nothing reads its fields.
 */
class Photo
