/*
 * Makes a backup copy of the open document on a background thread before saving it. onPreExecute
 * shows save progress, and doInBackground copies the file to a sibling named with a _backup suffix
 * before the extension. onPostExecute then saves the document directly, so the save always follows
 * the copy.
 */
package unnamed;

import android.os.AsyncTask;

import com.privenex.porting.PLFile;

public final class DocumentBackupTask extends AsyncTask<Void, Void, Void> {
   public final DocumentSaveHandler documentSaver;

   public DocumentBackupTask(final DocumentSaveHandler saver) {
      this.documentSaver = saver;
   }

   @Override
   public final Void doInBackground(final Void... args) {
      final PLFile originalFile = new PLFile(this.documentSaver.docInfo.getOpenPath());
      final String openPath = this.documentSaver.docInfo.getOpenPath();
      // 46 is the character code of '.', so this finds the extension dot, which the path must
      // contain; for example, /sdcard/report.xlsx gives /sdcard/report_backup.xlsx.
      final int extDot = openPath.lastIndexOf(46);
      final String backupPath = openPath.substring(0, extDot) + "_backup" + "." + openPath.substring(extDot + 1);
      final PLFile backupFile = new PLFile(backupPath);
      String openPathForTarget = "";
      // 47 is '/', so this measures the last name with its slash. Only names under 65 characters
      // give a target path; otherwise the target is built from an empty path.
      if (backupPath.length() - backupPath.lastIndexOf(47) < 65) {
         openPathForTarget = backupFile.getAbsolutePath();
      }

      final PLFile targetFile = new PLFile(openPathForTarget);
      this.documentSaver.copyWithSpaceCheck(originalFile, targetFile);
      return null;
   }

   @Override
   public final void onPostExecute(final Void result) {
      super.onPostExecute(result);
      this.documentSaver.saveDocumentDirectly();
   }

   @Override
   public final void onPreExecute() {
      super.onPreExecute();
      this.documentSaver.fragment.onProgress(ViewProgressType.SAVE, this.documentSaver.docInfo.getDocType(), false);
   }
}
