/*
 * TEMPORARY placeholder written by the start part so the home activity compiles before the owning part lands
 * (batch). Delete this file when the batch part writes the real activity.
 */
package com.valronia.video_compressor.screens.batchProcessingScreen

import androidx.appcompat.app.AppCompatActivity

class BatchScreenActivity : AppCompatActivity()
