package com.app.toothfairy.data.pojo

/**
 * A Places result's plus_code; nothing reads its fields.
 */
class PlusCode
