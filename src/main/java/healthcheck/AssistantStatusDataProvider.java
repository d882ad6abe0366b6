package healthcheck;

import androidx.compose.runtime.internal.StabilityInferred;

import app.model2.Item2;
import app.model2.Narrow;

import app.healthcheck.HealthChecker;

@StabilityInferred(

    parameters = 0

)

public final class AssistantStatusDataProvider extends AssistantHealthChecker {

   public static final int $stable = 8;



   public AssistantStatusDataProvider() {

      super(2, 2);

   }



   @Override

   @annotations.NonNull2

   public Item2 createData() {

      // Checker 2 may be absent.
      HealthChecker checker = this.getAssistant().getChecker(2);

      // When no checker is found, a placeholder item with the default (unset) statuses is returned
      // instead of null.
      return checker == null ? new Narrow() : new Narrow(checker.getCurrentStatus(), this.getAssistant().getOverallStatus().getOverallHealthStatus(), null);

   }

}
