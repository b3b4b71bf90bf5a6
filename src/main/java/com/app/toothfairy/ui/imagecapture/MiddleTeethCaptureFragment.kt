package com.app.toothfairy.ui.imagecapture
