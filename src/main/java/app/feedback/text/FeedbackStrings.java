/*
 * Supplies fixed sets of feedback wording in English, Portuguese and Spanish as static
 * FeedbackTexts instances, built once when the class is initialised. The class is abstract and
 * holds only these three fields.
 */
package app.feedback.text;

import rating.FeedbackTexts;

public abstract class FeedbackStrings {
    /**
     * Each instance passes 14 strings in the same positional order, from five short labels through
     * the button, thank-you and prompt texts. Entry N in one language must therefore translate
     * entry N in the others, and swapping two arguments swaps which text each FeedbackTexts slot
     * receives.
     */
    public static final FeedbackTexts englishTexts = new FeedbackTexts(
            "Process Failed", "Low Quality", "Slow Compression", "Poor Translation",
            "Others", "Submit", "Thank you for your feedback, it's greatly appreciated!",
            "Tell us your experience.", "Help us to improve our product",
            "How was your experience with the app today?",
            "What problem did you face?", "Cancel", "Feedback",
            "Your star rating helps us improve.");

    /**
     * In the thirteenth slot this set keeps the English word Feedback, while the Spanish set uses
     * Comentario.
     */
    public static final FeedbackTexts portugueseTexts = new FeedbackTexts(
            "Processo falhou",
            "Baixa Qualidade",
            "Compressão Lenta",
            "Tradução Ruim",
            "Outros",
            "Enviar",
            "Obrigado pelo seu feedback, é muito apreciado!",
            "Conte-nos a sua experiência.",
            "Ajude-nos a melhorar o nosso produto",
            "Como foi a sua experiência com a aplicação hoje?",
            "Que problema enfrentou?",
            "Cancelar",
            "Feedback",
            "A sua classificação por estrelas ajuda-nos a melhorar.");

    public static final FeedbackTexts spanishTexts = new FeedbackTexts(
            "Proceso Fallido",
            "Baja Calidad",
            "Compresión lenta",
            "Traducción deficiente",
            "Otros",
            "Enviar",
            "¡Gracias por tu retroalimentación, es muy apreciada!",
            "Cuéntanos tu experiencia.",
            "Ayúdanos a mejorar nuestro producto",
            "¿Cómo fue tu experiencia con la aplicación hoy?",
            "¿A qué problema te enfrentaste?",
            "Cancelar",
            "Comentario",
            "Tu calificación de estrellas nos ayuda a mejorar.");
}
