/*
 * Runs the registration step named by a scheduled task's tag through the shared GcmController.
 */
package com.eldatec.libs.notifications;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.eldatec.libs.core.Logger;

public class GcmNetworkManagerService extends GcmTaskService {
    public int onRunTask(TaskParams taskParams) {
        Logger.log(this, "Running task: tag=%s", taskParams.getTag());

        boolean success;
        // Gets the singleton, creating it with this service's context if needed.
        GcmController controller = GcmController.getInstance(this);
        String tag = taskParams.getTag();

        switch (tag) {
            case GcmController.TAG_REG_GOOGLE:
                success = controller.registerOnGoogle();
                break;
            case GcmController.TAG_REG_TFG:
                success = controller.registerOnTfg();
                break;
            default:
                // An unknown tag fails outright and is not retried.
                return GcmNetworkManager.RESULT_FAILURE;
        }

        // A failed step returns RESCHEDULE so GcmNetworkManager retries it later; success ends the
        // task.
        return success ? GcmNetworkManager.RESULT_SUCCESS : GcmNetworkManager.RESULT_RESCHEDULE;
    }
}
