package app.compliance;

import androidx.annotation.NonNull;

import com.lanrilor.core.compliance.ComplianceTaskResult;

import java.util.List;

/**
 * Told by {@link ComplianceManager} the results of each compliance run (and a single COMPLIANT
 * result when the manager is cleared). The manager holds its listeners weakly.
 */
public interface ComplianceListener {

    void onComplianceResults(@NonNull List<ComplianceTaskResult> results);
}
