/*
 * TEMPORARY placeholder written by the start part so the home activity compiles before the owning part lands
 * (compress). Delete this file when the compress part writes the real activity.
 */
package com.valronia.video_compressor.screens.newFilePicker

import androidx.appcompat.app.AppCompatActivity

class MediaPickerActivity : AppCompatActivity()
