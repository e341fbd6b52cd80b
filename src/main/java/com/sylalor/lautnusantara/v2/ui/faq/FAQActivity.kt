/*
 * Shows a fixed list of question-and-answer pairs as expandable rows in a RecyclerView.
 * setupScreen sets up the toolbar and back button and logs a tracking event. It then attaches
 * FaqAdapter with a vertical LinearLayoutManager and fills the adapter from faqItems, which builds
 * the list in code rather than loading it. Each row's holder binds a title and answer, and a tap
 * on vToggler toggles vExpand. The expansion listener swaps the arrow icon once the row is fully
 * open or fully closed.
 */
package com.sylalor.lautnusantara.v2.ui.faq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.entity.FAQ
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.util.Tracker
import kotlinx.android.synthetic.main.activity_faq.*
import kotlinx.android.synthetic.main.row_faq.view.*

class FAQActivity : SessionActivity() {
    override fun getLayoutId(): Int = R.layout.activity_faq

    override fun setupScreen(savedInstanceState: Bundle?) {
        // Base session setup runs first, before this screen wires its own views.
        super.setupScreen(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tvToolbarTitle?.text = "FAQ"
        // Unlike the contact screen, leaving here by the back button is not tracked.
        backBtn.setOnClickListener{ finish() }
        // The opening of this screen is logged under the name "Hubungi Kami" with event "FAQ",
        // once per setupScreen call.
        Tracker.track("Hubungi Kami", Tracker.toJson(mapOf("event" to "FAQ")))

        val adapter = FaqAdapter()
        vListFaq.adapter = adapter
        // RecyclerView lays out no rows until it has a layout manager. LinearLayoutManager
        // defaults to a vertical list.
        vListFaq.layoutManager = LinearLayoutManager(this)

        // Items are set once here. Nothing changes the list afterwards, so the screen stays
        // static.
        adapter.setItems(faqItems())
    }

    // Builds a new list on each call with five entries. Insertion order is the order the rows
    // appear on screen.
    private fun faqItems() : List<FAQ> {
        val list = mutableListOf<FAQ>()
        list.add(
            FAQ(
                title = "Apakah aplikasi Laut Nusantara?",
                answer = "Aplikasi Laut Nusantara adalah sebuah aplikasi berbasis Android yang dibangun oleh Samudra Digital Persada (Samudra Digital) bagi masyarakat Indonesia, terutama para nelayan di seluruh penjuru Nusantara."
            )
        )
        list.add(
            FAQ(
                title = "Apakah Tujuan Aplikasi Laut Nusantara ini dibuat?",
                answer = "Tujuan membangun aplikasi Laut Nusantara ini didasarkan atas pertimbangan bahwa  Indonesia merupakan negara kepulauan terbesar di dunia dengan 2/3 wilayahnya merupakan lautan. Selain itu, total garis pantai yang dimiliki Indonesia mencapai lebih dari 95.000 km persegi, dan luas hamparan terumbu karang hingga 24,5 juta Ha. Selain itu, Indonesia juga masih menyimpan potensi kelautan lainnya yang juga melimpah, terutama berupa sumberdaya ikan (SDI), mineral dan bahan tambang, serta potensi transportasi/perhubungan."
            )
        )
        list.add(
            FAQ(
                title = "Apa saja manfaat yang bisa didapatkan pada aplikasi Laut Nusantara?",
                answer = "Manfaat yang bisa didapatkan pada aplikasi Laut Nusantara ini, pengguna bisa mendapatkan informasi mengenai sebaran ikan nasional, sebaran ikan pelabuhan, dan sebaran ikan berdasarkan jenisnya. " +
                        "Secara keseluruhan Aplikasi Laut Nusantara mempunyai nilai manfaat yang lebih luas dibanding aplikasi-aplikasi sejenis."
            )
        )
        list.add(
            FAQ(
                title = "Apa perbedaan aplikasi Laut Nusantara dengan aplikasi kelautan lainnya?",
                answer = "Perbedaan aplikasi Laut Nusantara dengan aplikasi kelautan lainnya adalah, fitur-fitur yang tersaji pada Aplikasi Laut Nusantara sangat update dan akurat karena data-datanya didapat langsung dari Balai Riset dan Observasi Laut pada Kementrian Kelautan dan Perikanan Republik Indonesia melalui jalur khusus atau tunneling. " +
                        "Kelahiran aplikasi ini memang tidak terlepas dari dukungan yang diberikan oleh instansi Balai Riset dan Observasi Laut pada Kementrian Kelautan. Semua informasi kelautan yang terdapat dalam Aplikasi Laut Nusantara ini didapat secara langsung dari stasiun bumi " +
                        "Balai Riset dan Observasi Laut, sehingga tidak diragukan keakuratannya."
            )
        )

        list.add(
            FAQ(
                title = "Informasi apa saja yang tersedia di aplikasi Laut Nusantara?",
                answer = "Informasi yang tersedia di aplikasi Laut Nusantara antara lain, daerah penangkapan ikan, data cuaca (arah angin, kecepatan angin, cuaca, tinggi gelombang pada koordinat tertentu, status laut (aman, waspada dan bahaya) untuk melaut, " +
                        "lapor tangkapan, gelombang perairan, harga ikan pelabuhan, nama ikan dari 3 penamaan (Daerah, Inggris dan Latin), informasi pelabuhan, simulasi penggunaan BBM, Hitung biaya BBM, Chatting."
            )
        )

        return list
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, FAQActivity::class.java)
            activity.startActivity(intent)
        }
    }

    inner class FaqAdapter: RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {
        /**
         * Starts empty, so getItemCount reports 0 and no rows are bound until setItems runs.
         */
        private var items: List<FAQ> = emptyList()


        override fun getItemCount(): Int {
            return items.count()
        }

        override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
            holder.bind(items[position])
        }

        /**
         * Keeps the passed list by reference and replaces the previous one whole, with no per-item
         * diffing.
         */
        fun setItems(newItems: List<FAQ>) {
            notifyDataSetChanged()
            items = newItems
        }

        /**
         * Passing false for attachToRoot lets RecyclerView add the row itself, while parent still
         * supplies the row's layout params.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
            return FaqViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_faq, parent, false)
            )
        }

        inner class FaqViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            /**
             * Runs each time a holder is reused, so the text and both listeners are replaced and
             * always act on this row's own views.
             */
            fun bind(faq: FAQ) {
                itemView.vTitle.text = faq.title
                itemView.vAnswer.text = faq.answer

                itemView.vToggler.setOnClickListener {
                    itemView.vExpand.toggle()
                }

                // expansionFraction is ignored. Only states 3 and 0 change the icon, so during the
                // animation the previous arrow stays shown.
                itemView.vExpand.setOnExpansionUpdateListener { expansionFraction, state ->
                    // 3 = fully expanded, 0 = fully collapsed
                    when (state) {
                        3 -> itemView.vToggle.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                        0 -> itemView.vToggle.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                    }
                }
            }
        }
    }
}
