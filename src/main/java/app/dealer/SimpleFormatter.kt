package app.dealer

/** One of the stateless helpers the use-case container hands out (RepositoryContainer). */
class SimpleFormatter
