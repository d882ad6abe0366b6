/*
 * Lists PDF pages in a RecyclerView, one item for each page the render engine reports. Binding
 * clears the holder's image and asks the engine to render the holder's current position, passing a
 * staleness check and a bitmap callback. A result for a position the holder no longer shows makes
 * that item rebind. Otherwise the image view is sized to the screen width at the page's aspect
 * ratio.
 */
package pdf.view

import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privacy.binding.ImageBinding
import engine.PdfRenderEngine

private const val CANVAS_TAG = "PdfCanvas"

class PdfPageAdapter(private val pdfRenderEngine: PdfRenderEngine) :
    RecyclerView.Adapter<PdfPageAdapter.PageViewHolder>() {

    inner class PageViewHolder(val binding: ImageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            // The image is cleared first so a recycled holder does not show its previous page
            // while the new one renders.
            binding.imageView.setImageBitmap(null)
            pdfRenderEngine.renderPage(bindingAdapterPosition,
                ::shouldContinueRender,
                ::onBitmapReady
            )
        }

        private fun shouldContinueRender(position: Int): Boolean {
            // This is false once the holder has moved to another position or is unbound, when
            // bindingAdapterPosition is NO_POSITION.
            return position == bindingAdapterPosition
        }

        private fun onBitmapReady(bitmap: Bitmap?, position: Int) {

            if (!shouldContinueRender(position)) {
                Log.d(CANVAS_TAG, "shouldContinueRender " + position)
                // Asks for that page to be bound again, so whichever holder now shows it starts
                // its own render.
                notifyItemChanged(position)
                return
            }

            bitmap?.let {
                val imageView = binding.imageView
                Log.d(
                    CANVAS_TAG,
                    "bitmap height ${bitmap.height} and width ${bitmap.width}"
                )
                imageView.layoutParams.width =
                    imageView.context.resources.displayMetrics.widthPixels
                // The height keeps the page's aspect ratio: a 600x800 bitmap on a 1080px-wide
                // screen gives 1080 / 0.75 = 1440.
                imageView.layoutParams.height =
                    (imageView.context.resources.displayMetrics.widthPixels /
                            (bitmap.width.toFloat() / bitmap.height.toFloat())).toInt()
                Log.d(
                    CANVAS_TAG,
                    "pdf page viewheight ${imageView.layoutParams.height}"
                )
                imageView.setImageBitmap(bitmap)
                Log.d(
                    CANVAS_TAG,
                    "layout pdf page view width ${imageView.layoutParams.width}"
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return pdfRenderEngine.getPageCount()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val binding = ImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        Log.d(CANVAS_TAG, "onBindViewHolder $position")
        holder.bind()
    }
}
