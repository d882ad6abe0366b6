/*
 * Suspend function object over a collector of file lists; invoking it only calls h0_2.J() and
 * never touches the collector.
 */
package app.file.dao

import app.data.FileEntity2
import j5c.h0_2
import kotlinx.coroutines.flow.FlowCollector

class CategoryChildFilesLambda : suspend (FlowCollector<List<FileEntity2>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<FileEntity2>>) {
        h0_2.J()
    }
}
