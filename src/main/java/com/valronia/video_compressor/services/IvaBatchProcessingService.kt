package com.valronia.video_compressor.services

/**
 * The batch service for the IVA chat's multi-file jobs: BatchProcessingService, started and bound
 * by the job manager.
 */
class IvaBatchProcessingService : BatchProcessingService()
