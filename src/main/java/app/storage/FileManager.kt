package app.storage

/** The storage directories and files, under the name the data sources use. */
typealias FileManager = FileStorage
