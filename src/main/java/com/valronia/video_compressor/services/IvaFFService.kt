package com.valronia.video_compressor.services

/**
 * The compression engine for the IVA chat's jobs: FFService, started by the job manager with
 * `from_iva=true` and bound by the job monitor.
 */
class IvaFFService : FFService()
