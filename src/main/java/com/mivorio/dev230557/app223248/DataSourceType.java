package com.mivorio.dev230557.app223248;

/**
 * Data source types.
 */
public enum DataSourceType {
    /**
     * No data source has been set.
     */
    NONE,
    /**
     * FileDescriptor data source type.
     */
    FILE_DESCRIPTOR,
    /**
     * Path or URL data source type.
     */
    PATH_OR_URL,
    /**
     * URI data source type.
     */
    CONTENT_URI
}
