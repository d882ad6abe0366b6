package msgraphuser

/**
 * The Graph component's user operations, handed out through AppGraph.msGraphUserOperations and
 * kept by app.graph.di.GraphUserOperationsHolder. Nothing in the tree calls a member of it yet, so
 * it names none.
 */
interface MSGraphUserOperations
